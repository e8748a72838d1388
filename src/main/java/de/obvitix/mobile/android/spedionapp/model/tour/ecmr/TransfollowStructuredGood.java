/*
 * Keeps one good's product id, package count and weight until toBundle copies them.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import android.os.Bundle;

/**
 * class to create extras bundle from structured goods for transfollow intents
 */
public class TransfollowStructuredGood {
  private String productId;

  private Integer numberOfPackages;

  private Float weight;

  public TransfollowStructuredGood(String productId, Integer numberOfPackages, Float weight) {
    this.productId = productId;
    this.numberOfPackages = numberOfPackages;
    this.weight = weight;
  }

  public Bundle toBundle(){
    Bundle bundle = new Bundle();
    // The unit is fixed, so weight is always read as kilograms. productId is always put, even when
    // null, while the two numbers are added only when non-null, so their keys are absent rather
    // than zero.
    bundle.putString("weightUnit", "KILOGRAM");
    bundle.putString("productId", productId);
    if (numberOfPackages != null){
      bundle.putInt("numberOfPackages", numberOfPackages);
    }
    if (weight != null){
      bundle.putFloat("weight", weight);
    }
    return bundle;
  }
}
