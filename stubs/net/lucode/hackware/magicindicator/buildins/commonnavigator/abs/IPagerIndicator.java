// Stand-in for MagicIndicator's IPagerIndicator: what a CommonNavigatorAdapter gives as the line.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Empty here; MagicIndicator's version declares page-scroll callbacks.
 */
public interface IPagerIndicator {
}
