package com.dramerio.model.thridpart.activity.common;

/**
 * The store picker under the name the evaluation screens start; same extras and result as
 * CommChooseStoreActivity.
 */
public class CommChooseStoreV2Activity extends CommChooseStoreActivity {
}
