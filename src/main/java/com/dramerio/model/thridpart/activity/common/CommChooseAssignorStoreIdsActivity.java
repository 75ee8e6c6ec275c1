package com.dramerio.model.thridpart.activity.common;

/**
 * The receiver picker opened when several stores are chosen; it offers the same users.
 */
public class CommChooseAssignorStoreIdsActivity extends CommChooseAssignorActivity {
}
