package com.evbevia;

/**
 * A picture category: the same id, language id and name as CategorySMS holds.
 */
public class CategoryImages extends CategorySMS {
}
