package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import j2.d_2;

import k2.a_2;
import k2.c_2;

public class PioniraGood {
  @a_2
  @c_2(value = "id")
  private String productId;

  @a_2
  @c_2(value = "lotNumber")
  private Integer numberOfPackages;

  @a_2
  @c_2(value = "grossWeight")
  private Float weight;

  /**
   * Values are stored as given and may be null.
   */
  public PioniraGood(String productId, Integer numberOfPackages, Float weight) {
    this.productId = productId;
    this.numberOfPackages = numberOfPackages;
    this.weight = weight;
  }

  public String toJson(){
    return new d_2().r(this);
  }
}
