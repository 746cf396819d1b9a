/*
 * Holds one permission name string inside a nested permission class.
 */
package com.calvator.car;

public final class Manifest {
  public static final class permission {
    public static final String car = "getui.permission.GetuiService.com.kplus.car";
  }
}
