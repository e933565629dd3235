package com.soldanor.rs2;

/** Permissions */
public final class Manifest {
  
  public static final class permission {
    /**
	 * App-specific C2D data message permission
     */
    public static final String C2D_MESSAGE = "com.soldanor.rs2.permission.C2D_MESSAGE";
  }
}
