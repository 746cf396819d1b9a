/*
 * Declares a contract whose single method returns the names of methods exposed to JavaScript.
 */
package com.calvator.car.container.module;

public interface DazeModuleDelegate {
    public String methodsForJS();
}
