package com.raldenex.user;

/**
 * The current store, stored whole by UserManager under the "store" cache key.
 */
public class Store {
}
