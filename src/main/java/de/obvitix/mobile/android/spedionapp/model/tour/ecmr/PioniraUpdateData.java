/*
 * Wraps PioniraGood items as {"goods":[...]}, with each item using its own JSON names. A null
 * array is left out.
 */
package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import com.google.gson.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PioniraUpdateData {
  @Expose
  @SerializedName(value = "goods")
  private PioniraGood[] goods;

  public PioniraUpdateData(PioniraGood[] goods) {
    this.goods = goods;
  }

  public String toJson(){
    return new Gson().toJson(this);
  }
}
