/*
 * Counts an error as not found when its message is null or contains the service's not-found text.
 */
package com.lanreza.data.util;

public class LocalServerErrorUtil {
  
  public static boolean isDocNotFound(Throwable error) {
    String errorMsg = error.getMessage();
    if (errorMsg == null || errorMsg.contains("com.valdato.data.api.ApiError: not found")) {
      return true;
    }

    return false;
  }
}
