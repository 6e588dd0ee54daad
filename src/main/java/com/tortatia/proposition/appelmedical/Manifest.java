/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.tortatia.proposition.appelmedical;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.tortatia.proposition.appelmedical.permission.C2D_MESSAGE";
  }
}
