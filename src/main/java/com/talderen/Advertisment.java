package com.talderen;

/**
 * HomePage holds a field of this type and calls nothing on it.
 */
public class Advertisment {
}
