/*
 * Gson payload for one good, and toJson renames its fields. For example, new PioniraGood("A1", 3,
 * 12.5f) gives {"id":"A1","lotNumber":3,"grossWeight":12.5}, and a plain Gson leaves null fields
 * out.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import com.google.gson.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PioniraGood {
  @Expose
  @SerializedName(value = "id")
  private String productId;

  @Expose
  @SerializedName(value = "lotNumber")
  private Integer numberOfPackages;

  @Expose
  @SerializedName(value = "grossWeight")
  private Float weight;

  public PioniraGood(String productId, Integer numberOfPackages, Float weight) {
    this.productId = productId;
    this.numberOfPackages = numberOfPackages;
    this.weight = weight;
  }

  public String toJson(){
    return new Gson().toJson(this);
  }
}
