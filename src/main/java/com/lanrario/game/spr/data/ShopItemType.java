/*
 * Constant order is part of the data: Diamond is read from 1 and Role from 4.
 */
package com.lanrario.game.spr.data;

/**
 * Shop page of a shop entry; shop.txt's type column is the 1-based ordinal.
 */
public enum ShopItemType {
    Diamond,
    Coin,
    Item,
    Role
}
