// Stand-in for FML's IModBusEvent: marks the events posted on the mods' own buses.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
