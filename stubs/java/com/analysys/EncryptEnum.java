package com.analysys;

/** Stand-in for the analytics SDK's upload encryption choice. */
public enum EncryptEnum {
    EMPTY, AES
}
