/*
 * Lets screens fetch shared data classes by class name and reach the main view.
 */
package com.telvozo.pos.forms;

/**
 * What screens get from the program.
 */
public interface AppView {

    Object getBean(String className);

    AppUserView getAppUserView();
}
