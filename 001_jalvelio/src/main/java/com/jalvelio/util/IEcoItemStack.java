package com.jalvelio.util;

/**
 * Platform-agnostic interface representing a collection of items (stack).
 * 
 * Items are identified by string-based item IDs.
 */
public interface IEcoItemStack {
    
    String getItemId();
    
    int getCount();
    
    void setCount(int count);
    
    /**
     * Factory method to create a new item stack of the given ID.
     */
    IEcoItemStack withItem(String itemId);
    
    /**
     * Factory method to create a new item stack with both ID and count.
     */
    IEcoItemStack withItem(String itemId, int count);
}
