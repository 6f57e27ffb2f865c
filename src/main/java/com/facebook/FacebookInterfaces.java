/*
 * Nests a single callback interface whose one method receives a boolean result.
 */
package com.facebook;

public class FacebookInterfaces {
    public interface OnLikeListener {
        public void onLikeListener(boolean result);
    };

}
