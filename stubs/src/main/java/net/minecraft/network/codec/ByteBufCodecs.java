// Stand-in for Minecraft's ByteBufCodecs: codecs for plain values.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {

    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(FriendlyByteBuf buf) {
            return buf.readVarInt();
        }

        @Override
        public void encode(FriendlyByteBuf buf, Integer value) {
            buf.writeVarInt(value);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override
        public Long decode(FriendlyByteBuf buf) {
            return buf.readVarLong();
        }

        @Override
        public void encode(FriendlyByteBuf buf, Long value) {
            buf.writeVarLong(value);
        }
    };
}
