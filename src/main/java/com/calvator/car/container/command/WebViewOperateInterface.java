/*
 * Declares the two operations a web view host exposes: taking a queue string and looking up a
 * DazeModule by class name.
 */
package com.calvator.car.container.command;

import com.calvator.car.container.module.DazeModule;

public interface WebViewOperateInterface {
    public void fetchQueue(String queue);
    public DazeModule getCommandInstance(String className);
}
