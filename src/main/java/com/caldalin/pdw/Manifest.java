/*
 * Defines the custom push-message permission name as a string constant.
 */
package com.caldalin.pdw;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.caldalin.pdw.permission.JPUSH_MESSAGE";
  }
}
