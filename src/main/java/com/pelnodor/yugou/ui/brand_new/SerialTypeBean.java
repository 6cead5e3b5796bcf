package com.pelnodor.yugou.ui.brand_new;

import java.io.Serializable;

/**
 * One catalog (type) of a brand's serials (catalogList).
 */
public class SerialTypeBean implements Serializable {
    /**
     * The display name of the catalog. It is null when the reply leaves the key out.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
