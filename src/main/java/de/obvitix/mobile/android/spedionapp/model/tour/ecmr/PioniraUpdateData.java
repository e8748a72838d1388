package de.obvitix.mobile.android.spedionapp.model.tour.ecmr;

import j2.d_2;

import k2.a_2;
import k2.c_2;

public class PioniraUpdateData {
  @a_2
  @c_2(value = "goods")
  private PioniraGood[] goods;

  /**
   * The array is stored without copying, so later changes to it show up in toJson.
   */
  public PioniraUpdateData(PioniraGood[] goods) {
    this.goods = goods;
  }

  public String toJson(){
    return new d_2().r(this);
  }
}
