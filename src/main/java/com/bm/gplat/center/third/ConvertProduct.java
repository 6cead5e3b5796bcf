/*
 * Serializable product under one colour of a ConvertGoods item, with its dimension value,
 * inventory, id and a checked flag.
 */
package com.bm.gplat.center.third;

import com.bm.gplat.product.ValueInfo;
import java.io.Serializable;

public class ConvertProduct implements Serializable {
	private boolean isChecked;

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	private ValueInfo dimensionInfo;

	public ValueInfo getDimensionInfo() {
		return dimensionInfo;
	}

	public void setDimensionInfo(ValueInfo dimensionInfo) {
		this.dimensionInfo = dimensionInfo;
	}

	/**
	 * A primitive int, so it reads 0 when not set.
	 */
	private int inventory;

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	/**
	 * An Integer, so it may be null, unlike inventory.
	 */
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
