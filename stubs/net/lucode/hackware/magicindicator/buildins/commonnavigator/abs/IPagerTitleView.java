// Stand-in for MagicIndicator's IPagerTitleView: a view shown as one tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Empty here; MagicIndicator's version declares selection and scroll callbacks.
 */
public interface IPagerTitleView {
}
