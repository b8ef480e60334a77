/*
 * Plain data holder for an organization's id, name, code and system id.
 */
package com.raldenex.user;

public class Organization {

    public long id;
    public String organizationName;
    public String organizationCode;
    public int systemId;
}
