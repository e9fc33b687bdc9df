/*
 * Holds this app's C2D_MESSAGE permission name under a nested permission class.
 */
package com.solvorio.clientso;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.solvorio.clientso.permission.C2D_MESSAGE";
  }
}
