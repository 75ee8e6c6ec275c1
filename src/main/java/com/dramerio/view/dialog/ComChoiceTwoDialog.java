package com.dramerio.view.dialog;

public class ComChoiceTwoDialog {
}
