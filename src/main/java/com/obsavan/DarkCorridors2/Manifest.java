package com.obsavan.DarkCorridors2;

// Wrapper class for the elements declared in the AndroidManifest file
public final class Manifest {

  // Wrapper class for the elements declared in the Permission section of the AndroidManifest file
  public static final class permission {
    /**
     * Custom permission name, prefixed with this app's package name.
     */
    public static final String C2D_MESSAGE = "com.obsavan.DarkCorridors2.permission.C2D_MESSAGE";
  }
}
