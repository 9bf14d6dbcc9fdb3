package app.calendar.core.ui.listeners;

import androidx.fragment.app.Fragment;

/**
 * The host screen that dialogs and helpers report back to.
 */
public interface DialogEventListener {

    /**
     * Rebuilds the screen, so the startup chain runs again with the updated settings.
     */
    void restart();

    void onFragmentRequested(Fragment fragment);
}
