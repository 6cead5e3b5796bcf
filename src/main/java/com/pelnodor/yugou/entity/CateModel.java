/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.pelnodor.yugou.entity;

public class CateModel{

}
