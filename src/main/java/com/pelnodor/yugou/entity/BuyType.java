/*
 * Serializable record of three integer purchase-mode flags, set together in the constructor or one
 * at a time later, which haveInventory combines into a single answer.
 */
package com.pelnodor.yugou.entity;

import java.io.Serializable;

public class BuyType implements Serializable {

    private int isExpress;
    private int isFlash;
    private int isInStore;

    public BuyType(int isExpress, int isFlash, int isInStore){
        this.isExpress=isExpress;
        this.isFlash=isFlash;
        this.isInStore=isInStore;
    }

    public int getIsExpress() {
        return isExpress;
    }

    public void setIsExpress(int isExpress) {
        this.isExpress = isExpress;
    }

    public int getIsFlash() {
        return isFlash;
    }

    public void setIsFlash(int isFlash) {
        this.isFlash = isFlash;
    }

    public int getIsInStore() {
        return isInStore;
    }

    public void setIsInStore(int isInStore) {
        this.isInStore = isInStore;
    }

    /**
     * 判断是否有库存
     */
    public boolean haveInventory(){
        // Only the value 1 counts as set: flags 0, 0, 1 give true, while 0, 2, 0 give false.
        return isExpress == 1 || isFlash == 1 || isInStore == 1;
    }

}
