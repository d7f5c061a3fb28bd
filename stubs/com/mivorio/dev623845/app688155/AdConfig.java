// Stand-in for the ad network: it requests and shows no ad.
package com.mivorio.dev623845.app688155;

public final class AdConfig {

    public enum Placement { CONTENT }

    private AdConfig() {
    }
}
