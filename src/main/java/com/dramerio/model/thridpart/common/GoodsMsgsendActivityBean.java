package com.dramerio.model.thridpart.common;

/** The EventBus message sent when a goods message has been sent. */
public class GoodsMsgsendActivityBean {
}
