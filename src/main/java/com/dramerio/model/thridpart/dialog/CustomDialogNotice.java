package com.dramerio.model.thridpart.dialog;

public class CustomDialogNotice {
}
