/*
 * Cuts cellSize squares from a sprite sheet; currentFrame copies the cell at offsetX, offsetY,
 * resizes it to targetSize, then advances left to right and top to bottom.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SpriteFrames {

	Image sheet;
	int offsetX;
	int offsetY;
	public int cellSize = 16;

	private int targetSize;

	SpriteFrames(String path, int targetSize) throws IOException
	{
		this.sheet = Image.createImage(path);
		this.targetSize = targetSize;
	}

	SpriteFrames(byte[] bytes, int targetSize)
	{
		this.sheet = Image.createImage(bytes, 0, bytes.length);
		this.targetSize = targetSize;
	}

	public final Image currentFrame()
	{
		Image frame = Image.createImage(this.sheet, this.offsetX, this.offsetY, this.cellSize, this.cellSize, 0);
		if (this.targetSize > this.cellSize)
		{
			// Example with cellSize 16: target 40 gives 32, raised to 48, then fitImage brings it
			// to 40; target 32 stays 32 with no fit.
			int scaledSize = (this.targetSize / this.cellSize) * this.cellSize;
			if (scaledSize < this.targetSize)
			{
				scaledSize += this.cellSize;
			}
			frame = Utils.scaleImage(frame, scaledSize, scaledSize);
		}
		if (this.targetSize % this.cellSize != 0)
		{
			frame = Utils.fitImage(frame, this.targetSize, this.targetSize);
		}
		this.advance();
		return frame;
	}

	public final void advance()
	{
		this.offsetX += this.cellSize;
		if (this.offsetX >= this.sheet.getWidth())
		{
			this.offsetX = 0;
			this.offsetY += this.cellSize;
		}
	}
}
