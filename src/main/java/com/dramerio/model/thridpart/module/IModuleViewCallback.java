package com.dramerio.model.thridpart.module;

/** Handed to a module view when its entry is tapped, for the page that hosts it. */
public interface IModuleViewCallback {
}
