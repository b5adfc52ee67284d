import java.io.InputStream;

import javax.microedition.io.file.FileConnection;

public final class FileBrowserScreen extends FileBrowser {

	public FileBrowserScreen()
	{
		this("file:///");
	}

	private FileBrowserScreen(String path)
	{
		super(StringResources.get(303), path);
	}

	protected final void openDirectory(String path)
	{
		GameMidlet.display.setCurrent(new FileBrowserScreen(path));
	}

	protected final boolean accept(String name)
	{
		return Utils.indexOfAny(name, FileFilters.hiddenNames, 0) == -1 && Utils.indexOfAny(name, FileFilters.hiddenSuffixes, 0) == -1;
	}

	protected final void openFile(FileConnection connection, String name)
	{
		InputStream stream = null;
		try
		{
			int size = (int) connection.fileSize();
			stream = connection.openInputStream();
			Settings.token = Utils.decode(Utils.readBytes(stream, size)).trim();
			Settings.token = Utils.truncate(Settings.token, 200);
			this.goBack();
		}
		catch (Exception e)
		{
			GameMidlet.showError(e);
		}
		// If fileSize or openInputStream threw, stream is still null and close throws; the empty
		// catch absorbs that so the connection below is still closed.
		try
		{
			stream.close();
		}
		catch (Exception e)
		{
		}
		try
		{
			connection.close();
		}
		catch (Exception e)
		{
		}
	}
}
