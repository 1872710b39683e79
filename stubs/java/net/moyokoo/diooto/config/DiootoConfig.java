// Stand-in for Diooto (net.moyokoo.diooto), not served: called members only.
package net.moyokoo.diooto.config;

public class DiootoConfig {
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;
}
