/*
 * Implementations first receive the AppView and the Scene; AppUserView calls initalizeAction only
 * after initialize has returned without throwing.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppView;

import javafx.scene.Scene;

/**
 * Contract of a screen controller: initialize once the view is loaded, then wire its actions.
 */
public interface IAppController {

    void initialize(AppView app, Scene scene) throws BasicException;

    void initalizeAction();
}
