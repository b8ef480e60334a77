package com.raldenex.user;

/**
 * A role of the user; code PROXY marks an agent.
 */
public class Role {

    public String code;
}
