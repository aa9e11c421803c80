/*
 * Upload announcement on top of UserMessage with three fields: two writeUTF strings, sender key
 * and file name, then the file length as an int.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Announces a diagnostic file upload by a sender, with the file name and length.
 */
public class SendDiagnosticFileRequest extends UserMessage
{
	private String senderKey;
	private String fileName;
	/**
	 * An int, so lengths stop at Integer.MAX_VALUE bytes, unlike the long length in
	 * SendSaveFileRequest.
	 */
	private int fileLength;

	public SendDiagnosticFileRequest(String userId, String senderKey, String fileName, int fileLength)
	{
		super(userId);

		this.senderKey = senderKey;
		this.fileName = fileName;
		this.fileLength = fileLength;
	}

	public String getSenderKey()
	{
		return senderKey;
	}

	public String getFileName()
	{
		return fileName;
	}

	public int getFileLength()
	{
		return fileLength;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(senderKey);
		dataOutputWithArray.writeUTF(fileName);
		dataOutputWithArray.writeInt(fileLength);
	}

	protected SendDiagnosticFileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Read order matches writeObject: key, name, length.
		this.senderKey = dataInputWithArray.readUTF();
		this.fileName = dataInputWithArray.readUTF();
		this.fileLength = dataInputWithArray.readInt();
	}
}
