package com.dramerio.model.membermanage.bean;

import java.io.Serializable;

/**
 * One customer; isvip is "1" for a member.
 */
public class MemberBean implements Serializable {
    public String isvip;
}
