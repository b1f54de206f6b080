package kain.util;

/**
 * Stand-in for the outside kain.util library, which cannot be had: only the members that
 * Gen-Netways calls.
 */
public class Base
  {
  private static Desktop oDesktop;

  /** Hands out the one Desktop, creating it on the first call.
   */
  public static synchronized Desktop getDesktop()
    {
    if (null == oDesktop)
      oDesktop = new Desktop();
    return oDesktop;
    }
  }
