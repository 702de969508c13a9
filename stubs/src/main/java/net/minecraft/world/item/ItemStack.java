// Stand-in for Minecraft 1.21.1 (not the real game): a count of one item.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    /**
     * The game reads the stack's own max-stack-size component, which can differ from the item's;
     * here it is always the item's.
     */
    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
