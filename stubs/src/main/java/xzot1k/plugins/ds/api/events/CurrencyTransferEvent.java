// Stand-in for DisplayShops' xzot1k.plugins.ds.api.events.CurrencyTransferEvent: money moving through a shop.
package xzot1k.plugins.ds.api.events;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import xzot1k.plugins.ds.api.enums.EconomyCallType;
import xzot1k.plugins.ds.api.objects.Shop;

/**
 * Unlike a real Bukkit event, this stub declares no HandlerList and no getHandlers method.
 */
public class CurrencyTransferEvent extends Event implements Cancellable {
    private final OfflinePlayer producer;
    private final Shop shop;
    private final EconomyCallType economyCallType;
    private final double taxedPrice;
    private boolean cancelled;

    public CurrencyTransferEvent(OfflinePlayer producer, Shop shop, EconomyCallType economyCallType, double taxedPrice) {
        this.producer = producer;
        this.shop = shop;
        this.economyCallType = economyCallType;
        this.taxedPrice = taxedPrice;
    }

    /** The shop's owner; null for a shop that no player owns. */
    public OfflinePlayer getProducer() {
        return producer;
    }

    public Shop getShop() {
        return shop;
    }

    public EconomyCallType getEconomyCallType() {
        return economyCallType;
    }

    /** The price after the shop's tax. */
    public double getTaxedPrice() {
        return taxedPrice;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
