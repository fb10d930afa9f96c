// Stand-in for DisplayShops' xzot1k.plugins.ds.api.enums.EconomyCallType: why money moves through a shop.
package xzot1k.plugins.ds.api.enums;

public enum EconomyCallType {
    BUY, SELL
}
