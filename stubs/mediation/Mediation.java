/*
 * Stand-in, not rebuilt: mediation to other ad networks is an ad service outside this project.
 * There is nothing to mediate here, so canMediate is always false and interstitials are served
 * in-house.
 */
package mediation;

import api.AdIdentifier;

public final class Mediation {
  private static final Mediation INSTANCE = new Mediation();

  public static Mediation get() {
    return INSTANCE;
  }

  public boolean canMediate(AdIdentifier adId) {
    return false;
  }
}
