/*
 * Small shared helpers: sleeping that ignores interruption, image scaling and fitting, record
 * store writes, and UTF-8 conversion with a platform fallback. It also has stream reading and
 * string searches.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Utils {

	static int fontHeight = Font.getDefaultFont().getHeight();
	static long pressTime;

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
		}
	}

	/**
	 * Nearest-neighbour scaling: each target pixel takes the source pixel at the proportional
	 * coordinates, rounded down, and alpha is kept. For example, going from 100 to 50 wide reads
	 * source columns 0, 2, 4 and so on.
	 */
	static Image scaleImage(Image image, int width, int height)
	{
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int[] source = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				pixels[y * width + x] = source[y * sourceHeight / height * sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	/**
	 * Shrinks the box to the image's aspect ratio so nothing is stretched. A 200x100 image in
	 * 50x50 has 200*50 > 100*50, so it becomes 50x25.
	 */
	static Image fitImage(Image image, int width, int height)
	{
		if (image.getWidth() * height > image.getHeight() * width)
		{
			height = image.getHeight() * width / image.getWidth();
		}
		else
		{
			width = image.getWidth() * height / image.getHeight();
		}
		return scaleImage(image, width, height);
	}

	/**
	 * Record ids start at 1, so an id up to the current count overwrites that record, and a higher
	 * id appends a new one instead.
	 */
	static void writeRecord(RecordStore store, int id, byte[] data) throws Exception
	{
		if (id <= store.getNumRecords())
		{
			store.setRecord(id, data, 0, data.length);
		}
		else
		{
			store.addRecord(data, 0, data.length);
		}
	}

	/**
	 * Falls back to the platform's default charset when UTF-8 is not supported; decode below does
	 * the same.
	 */
	static byte[] encode(String text)
	{
		try
		{
			return text.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return text.getBytes();
		}
	}

	static String decode(byte[] data)
	{
		try
		{
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(data);
		}
	}

	/**
	 * Swallows any close failure so it can be called from cleanup code.
	 */
	static void closeStore(RecordStore store)
	{
		try
		{
			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * A negative size reads to end of stream, and a size of 0 reads nothing. Otherwise reading
	 * stops once at least size bytes are in, and the result may exceed size by up to one 512-byte
	 * read.
	 */
	static byte[] readBytes(InputStream stream, int size) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(size > 0 ? size : 256);
		byte[] buffer = new byte[512];
		for (int read; (size < 0 || out.size() < size) && (read = stream.read(buffer)) != -1;)
		{
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	static String truncate(String text, int length)
	{
		return text.length() > length ? text.substring(0, length) : text;
	}

	/**
	 * Returns the smallest index at or after from where any of parts occurs, or -1 when none does.
	 * For "a,b;c" with {";", ","} from 0, it gives 1.
	 */
	static int indexOfAny(String text, String[] parts, int from)
	{
		int found = -1;
		for (int i = 0; i < parts.length; i++)
		{
			int index = text.indexOf(parts[i], from);
			if (index != -1 && (found == -1 || index < found))
			{
				found = index;
			}
		}
		return found;
	}
}
