package com.dramerio.model.thridpart.module.bean;

/**
 * A property (business attribute) of a store, kept in the store's property list.
 */
public interface IStoreProperty {
}
