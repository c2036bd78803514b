// Stand-in for Minecraft's input event that presses a widget.
package net.minecraft.client.input;

public interface InputWithModifiers {}
