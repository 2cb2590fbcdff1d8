/*
 * Shop text tagged by language: comments, entitled label and URL alias.
 */
package com.lorvavo.fwk.shop.entity;

public interface IShopDescription
{
   String getComment1();

   String getComment2();

   String getEntitled();

   String getUrlAlias();

   Long getLangId();
}
